/*
 * Supplies the Android context, user id, token and project that each ApiRequest reads.
 */
package net.fennora.talkie.sdk.request;

import android.content.Context;

public interface RequestContext {
     Context getContext();
     String getUserIdValue();
     String getToken();
     String getProject();
}
