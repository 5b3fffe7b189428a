package com.zaltetra.heartintelligencehelp.pickview;

/**
 * @describe <功能描述> Picker数据接口，若Picker展示的数据类型为自定义的实体类，
 * 则该实体类需实现此接口且方法 getPickerViewText() ,方法中 return 数据字段（String类型）。
 */

public interface IPickerViewData {

    /**
     * Text shown for this item in the picker.
     */
    String getPickerViewText();

}
