/*
 * The build's constants, written by hand in place of the class Gradle would generate: only the
 * field the code reads. ADJUST_CONFIG_SECRET is the attribution app secret (secret id and four
 * info numbers). The attribution service is a stand-in here that sends nothing, so these are plain
 * non-secret placeholders of the right shape, not a real secret.
 */
package com.ixnerex.whitelabel;

public final class BuildConfig {
    public static final String[] ADJUST_CONFIG_SECRET = {"1", "111111111", "222222222", "333333333", "444444444"};
}
