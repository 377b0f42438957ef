/*
 * Plain data holder for a goods entry, with public mutable fields. It also has a static factory
 * that builds sample lists whose size and id pattern depend on a numeric type.
 */
package com.tordetia.anusualremind.model;

import java.util.ArrayList;
import java.util.List;

public class GoodsItem {

    public int id;
    public String title;
    public String exchangeTip;
    public String img;
    public String exchangeAccount;



    /**
     * Type 0 gives 15 items with ids 1 to 15. Type 1 gives 15 items with ids 101 to 1501, and type
     * 2 gives 12 items with ids 1001 to 12001. Any other type gives an empty list. Only id and
     * title are set, and the other fields stay null.
     */
    public static List<GoodsItem> mcokeTest(int type) {

        List<GoodsItem> goodsItems = new ArrayList<>();

        if (type == 0) {
            for (int i = 1; i <= 15; i++) {
                GoodsItem goodsItem = new GoodsItem();
                goodsItem.id = i;
                goodsItem.title = "1=>" + goodsItem.id;


                goodsItems.add(goodsItem);
            }
        }
        if (type == 1) {
            for (int i = 1; i <= 15; i++) {
                GoodsItem goodsItem = new GoodsItem();
                // For example, i = 3 gives id 301 and the title "1=>301".
                goodsItem.id = i * 100 + 1;
                goodsItem.title = "1=>" + goodsItem.id;


                goodsItems.add(goodsItem);
            }
        } else if (type == 2) {
            for (int i = 1; i <= 12; i++) {
                GoodsItem goodsItem = new GoodsItem();
                goodsItem.id = i * 1000 + 1;
                goodsItem.title = "1=>" + goodsItem.id;


                goodsItems.add(goodsItem);
            }
        }
        return goodsItems;

    }


}
