package com.tordetia.anusualremind.view;

/**
 * Action sheet type. Only its listener is used: the birthday add/modify screens implement it,
 * and nothing in the app builds a sheet.
 */
public class AcationSheetBase {

    public interface ActionSheetListener {

        void onDismiss(AcationSheetBase actionSheet, boolean isCancel);

        void onOtherButtonClick(AcationSheetBase actionSheet, int index);
    }
}
