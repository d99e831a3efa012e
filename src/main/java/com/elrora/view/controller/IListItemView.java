/*
 * Lets a list item controller hand back the View it manages.
 */
package com.elrora.view.controller;

import android.view.View;

public interface IListItemView {
    /**
     * 获得视图
     */
    public View getView();
}
