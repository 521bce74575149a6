/*
 * Ad-selection handler given to StartAdapter, holding the StartResponseListener that created it;
 * it declares no methods of its own.
 */
package app.editor.actions;

import app.editor.lists.StartAdapter;

public class StartAdapterCallback implements StartAdapter.AdSelectHandler {
    public final StartResponseListener responder;

    public StartAdapterCallback(StartResponseListener responder) {
        this.responder = responder;
    }
}
