/*
 * Holds a list position plus page-status and status strings, all set in the constructor and read
 * back through getters, with no method that changes them.
 */
package com.vellenia.cmc.tttw.task.evenbus;

public class QAUpdateListTask {
    private int position;
    private String pageStatus;
    private String status;

    public QAUpdateListTask(int position,String pageStatus,String status){
        this.position=position;
        this.pageStatus=pageStatus;
        this.status=status;
    }

    public int getPosition(){
        return this.position;
    }

    public String getPageStatus(){
        return this.pageStatus;
    }

    public String getStatus(){
        return this.status;
    }
}
