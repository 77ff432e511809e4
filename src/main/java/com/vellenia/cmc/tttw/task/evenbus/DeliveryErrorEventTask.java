/*
 * Immutable event carrying a list position and a status string; both are fixed in the constructor
 * and read through getters.
 */
package com.vellenia.cmc.tttw.task.evenbus;

/**
 * 明细异常状态变化:列表位置和新的异常状态("YC"-异常 "ZC"-正常)
 */
public class DeliveryErrorEventTask {
    private int position;
    private String status;

    public DeliveryErrorEventTask(int position,String status){
        this.position=position;
        this.status=status;
    }

    public int getPosition(){
        return this.position;
    }

    public String getStatus(){
        return this.status;
    }
}
