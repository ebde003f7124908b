package com.ixnerex.inappmessages.interfaces;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnerex.inappmessages.commons.model.UserState;
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus;

/**
 * What the app gives the in-app messages: its trackers, user, request headers, styles and fonts.
 * Java getters, so that the app implements them as functions and this module reads them as
 * properties.
 */
public interface InAppMessagesContext extends InAppStyleProvider {
    @NonNull InAppMessagesExceptionTracker getInAppMessagesExceptionTracker();
    @NonNull InAppMessagesAnalyticsTracker getInAppMessagesAnalyticsTracker();
    @NonNull UserState getUserState();
    @Nullable DerbiaStatus getDerbiaState();
    /**
     * CampaignMatcher checks notification and location permissions against this context.
     */
    @NonNull Context getContext();
    @NonNull InAppMessagesActions getActions();
    /**
     * Null when the user has none. The callers send it as an empty social_id.
     */
    @Nullable String getSocialId();
    @NonNull String getUow();
    @NonNull String getClientInfo();
    int getFontFamilyBoldResID();
    int getFontFamilyResID();
    @NonNull String getAppVersion();
}
