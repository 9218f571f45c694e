/*
 * Captures one relationship validation result: the relation code, the URI that was checked,
 * whether validation passed, and an extras bundle. When run, it forwards them in that order to
 * onRelationshipValidationResult on the stub's callback. The stub is stored rather than the
 * callback, so the callback is looked up when run executes.
 */
package app.customtabs;

import C.a_2;

import android.net.Uri;
import android.os.Bundle;

public final class RelationshipRunnable implements Runnable
{
    public final Bundle extras;
    public final boolean validated;
    public final int relation;
    public final CustomTabsCallbackStub service;
    public final Uri relationUri;
    
    public RelationshipRunnable(final CustomTabsCallbackStub service, final int relation, final Uri relationUri, final boolean validated, final Bundle extras) {
        this.service = service;
        this.relation = relation;
        this.relationUri = relationUri;
        this.validated = validated;
        this.extras = extras;
    }
    
    @Override
    public void run() {
        final a_2 callback = this.service.callback;
        final int relation = this.relation;
        final Uri relationUri = this.relationUri;
        final boolean validated = this.validated;
        final Bundle extras = this.extras;
        callback.onRelationshipValidationResult(relation, relationUri, validated, extras);
    }
}
