/*
 * Holds an advert's price as given, a currency defaulting to "", and a pricing model from a fixed
 * enum, for display in Advert.toString.
 */
package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;

/**
 * This class holds the pricing information of an advert.
 */
public class Pricing
{

    public enum PricingModel
    {
        CPC, CPM, CPE, CPV
    }

    private final String pricingValue;
    private final String pricingCurrency;
    private final PricingModel pricingModel;


    public Pricing(String value, String currency, String model)
    {
        this.pricingValue = value;
        this.pricingCurrency = TextUtils.isEmpty(currency) ? "" : currency;
        // A null or empty model becomes CPC. Any other text must match an enum name exactly, so
        // "CPM" gives CPM, while "cpm" or an unknown name makes valueOf throw
        // IllegalArgumentException from the constructor.
        this.pricingModel = PricingModel.valueOf(TextUtils.isEmpty(model) ? "CPC" : model);
    }


    /**
     * @return the pricingCurrency
     */
    public String getCurrency()
    {
        return pricingCurrency;
    }


    /**
     * @return the pricingModel
     */
    public PricingModel getModel()
    {
        return pricingModel;
    }


    /**
     * @return the pricingValue
     */
    public String getValue()
    {
        return pricingValue;
    }

}
