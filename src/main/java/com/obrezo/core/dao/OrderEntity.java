/*
 * Contract for objects whose order string can be read and replaced.
 */
package com.obrezo.core.dao;

public interface OrderEntity {
   String getOrderString();
   void setOrderString(String orderString);

}
