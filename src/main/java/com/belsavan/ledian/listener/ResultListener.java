/*
 * Callback that receives a Result and a separate request to close a dialog.
 */
package com.belsavan.ledian.listener;

import com.belsavan.ledian.entity.Result;

public interface ResultListener  {
    void resultEntity(Result result );
    void closeDialog();//关闭对话框
}
