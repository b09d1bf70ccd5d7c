/*
 * Plain mutable holder of a payment's currency, amount and extra fields. KSBiSdk copies ext into
 * the event body and adds money through String.valueOf, so a null amount is sent as "null".
 */
package com.fenredor.data.client.whalesdk;

import java.util.Map;

/**
 * A finished payment, as the data server records it.
 */
public class PayInfo {
    private String currency;
    private Double money;
    private Map<String, String> ext;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
