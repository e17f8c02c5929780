/*
 * Exposes only an intent's action and extras. The NULL instance can be passed where no intent is
 * available, returning an empty action and NullBundle.NULL rather than null.
 */
package com.syrivel.domain.intent;

import com.syrivel.common.util.StringUtil;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.NullBundle;

public interface ReadOnlyIntent {

    public static final ReadOnlyIntent NULL = new ReadOnlyIntent() {
        @Override
        public String getAction() {
            return StringUtil.EMPTY_STRING;
        }

        @Override
        public IBundle getExtras() {
            return NullBundle.NULL;
        }
    };

    String getAction();

    IBundle getExtras();
}
