/* Stand-in for AgentWeb's DefaultWebClient (see AgentWeb): only the setting the app names. */
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { ASK }
}
