// Stand-in for the Facebook Audience Network reward data: a user id and a currency, kept but unused.
package com.facebook.ads;

public final class RewardData {
    private final String userId;
    private final String currency;

    public RewardData(String userId, String currency) {
        this.userId = userId;
        this.currency = currency;
    }
}
