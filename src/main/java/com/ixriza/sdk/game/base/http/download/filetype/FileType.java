/*
 * Maps an integer type code to the helper that handles downloads of that type. The code is what a
 * DownloadTask carries, and getFileTypeHelper turns it back into the helper.
 */
package com.ixriza.sdk.game.base.http.download.filetype;

public enum FileType {
    Voice(1,new VoiceFileTypeHelper());

    private int mType;
    private AbstractFileTypeHelper mHelper;

    private FileType(int type,AbstractFileTypeHelper helper){
        mType = type;
        mHelper = helper;
    }

    public int getType(){
        return mType;
    }

    public AbstractFileTypeHelper getHelper(){
        return mHelper;
    }

    public static AbstractFileTypeHelper getFileTypeHelper(int type){
        for(FileType fileType:FileType.values()){
            if(fileType.getType() == type){
                return fileType.getHelper();
            }
        }
        // An unknown code, such as 2 while only Voice (1) exists, yields null, so callers must
        // check the result.
        return null;
    }
}
