/*
 * Stand-in for the UPA tracker library's page view id store
 * (com.ixnerex.whitelabel.upa.tracker.pageviewid.PageViewIdRepositoryImpl), which no registry serves.
 * Java, so that Kotlin callers may read it both as .value and as .getValue(). One random id for the
 * process.
 */
package com.ixnerex.whitelabel.upa.tracker.pageviewid;

import java.util.UUID;

public final class PageViewIdRepositoryImpl {

    private static final PageViewIdRepositoryImpl INSTANCE = new PageViewIdRepositoryImpl();

    private final String value = UUID.randomUUID().toString();

    private PageViewIdRepositoryImpl() {
    }

    public static PageViewIdRepositoryImpl getInstance() {
        return INSTANCE;
    }

    public String getValue() {
        return value;
    }
}
