// Stand-in for the 360 SDK's order description: holds what the game sets.
package com.test.sdk.common;

public class QihooPayInfo {

    private String accessToken, qihooUserId, moneyAmount, exchangeRate, productName, productId,
            notifyUri, appName, appUserName, appUserId, appOrderId;

    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }

    public void setQihooUserId(String qihooUserId) { this.qihooUserId = qihooUserId; }

    public void setMoneyAmount(String moneyAmount) { this.moneyAmount = moneyAmount; }

    public String getMoneyAmount() { return moneyAmount; }

    public void setExchangeRate(String exchangeRate) { this.exchangeRate = exchangeRate; }

    public void setProductName(String productName) { this.productName = productName; }

    public void setProductId(String productId) { this.productId = productId; }

    public void setNotifyUri(String notifyUri) { this.notifyUri = notifyUri; }

    public String getNotifyUri() { return notifyUri; }

    public void setAppName(String appName) { this.appName = appName; }

    public void setAppUserName(String appUserName) { this.appUserName = appUserName; }

    public void setAppUserId(String appUserId) { this.appUserId = appUserId; }

    public void setAppOrderId(String appOrderId) { this.appOrderId = appOrderId; }

    public String getAppOrderId() { return appOrderId; }
}
