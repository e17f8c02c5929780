package com.syrivel.android.core.service.template;

import android.content.Context;

import java.io.InputStream;

/**
 * This class enable you to process a stream of data.
 * You don't know where this data come from or what it is, you just have to process it with the strategy object given as parameter.
 */
public interface IAbstractDataProvider {

    public interface DataProcessStrategy {

        /**
         * Our strategy class implementing this processStrategy method
         * will be notify by the strategy pattern.
         *
         * @param data: read it as InputStream data type.
         */
        public void process(InputStream data);
    }

    /**
     * The data reaches the caller through the strategy, not a return value. SqlDataProvider may
     * never call it when the template is not found.
     */
    void getData(Context context, DataProcessStrategy strategy);
}
