/*
 * Listener with save and load hooks for two kinds of state: plain values kept in an IBundle and
 * expensive objects kept in an IObjectBundle. Of the four hooks, only onLoad also receives the
 * android application Context.
 */
package com.syrivel.domain.map.listener;

import android.content.Context;

import com.syrivel.common.event.EventListener;
import com.syrivel.domain.map.utils.IBundle;
import com.syrivel.domain.map.utils.IObjectBundle;

public interface SaveRestoreStateListener extends EventListener
{
    void onExpensiveObjectRestored(IObjectBundle expensiveObjectBundle);
    
    void onLoad(Context applicationContext, IBundle savedBundle); 
    
    void onExpensiveObjectSaved(IObjectBundle expensiveObjectBundle);
    
    void onSave(IBundle bundle);
}
