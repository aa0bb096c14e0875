/* Stand-in for AgentWeb's WebChromeClient (see AgentWeb): the platform's client. */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
