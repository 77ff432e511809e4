/*
 * Carries no data; its type alone signals a completed delivery.
 */
package com.vellenia.cmc.tttw.task.evenbus;

/**
 * 收货完成:运单确认收货后发出,收货中心列表从第一页重新加载
 */
public class DeliveryCompleterEventTask {

    public DeliveryCompleterEventTask(){

    }
}
