/*
 * Holds a list position, an analysis status string and an image path, all set in the constructor
 * and read back through getters, with no method that changes them.
 */
package com.vellenia.cmc.tttw.task.evenbus;

public class QAResultEventTask {
    private int position;
    private String analysisStatus;
    private String imgPath;

    public QAResultEventTask(int position,String status,String imgPath){
        this.position=position;
        this.analysisStatus=status;
        this.imgPath=imgPath;
    }

    public int getPosition(){
        return this.position;
    }

    public String getAnalysisStatus(){
        return this.analysisStatus;
    }

    public String getImgPath() {
        return this.imgPath;
    }
}
