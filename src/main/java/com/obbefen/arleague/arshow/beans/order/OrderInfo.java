/*
 * Binds ArshowBeans to a nested type carrying only an order number.
 */
package com.obbefen.arleague.arshow.beans.order;

import com.obbefen.arleague.arshow.beans.ArshowBeans;

public class OrderInfo extends ArshowBeans<OrderInfo.Order> {

    public static class Order{
        public String orderNumber;
    }
}
