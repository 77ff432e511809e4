/*
 * Holds one boolean lock flag, given by the constructor or setter; the no-argument constructor
 * leaves it false.
 */
package com.vellenia.cmc.tttw.task.evenbus;

public class LockEventTask {
    private boolean lockStatus;

    public LockEventTask(){

    }

    public LockEventTask(boolean status){
        this.lockStatus=status;
    }

    public boolean getLockStatus(){
        return this.lockStatus;
    }

    public void setLockStatus(boolean status){
        this.lockStatus=status;
    }
}
