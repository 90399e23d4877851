package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.FileQueryFlags (no registry serves it): only the members this project calls.

public class FileQueryFlags extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected boolean fileType;
    protected boolean fileSize;
    protected boolean modification;
    protected Boolean fileOwner;

    public boolean isFileType() {
        return fileType;
    }

    public void setFileType(boolean value) {
        this.fileType = value;
    }

    public boolean isFileSize() {
        return fileSize;
    }

    public void setFileSize(boolean value) {
        this.fileSize = value;
    }

    public boolean isModification() {
        return modification;
    }

    public void setModification(boolean value) {
        this.modification = value;
    }

    public Boolean isFileOwner() {
        return fileOwner;
    }

    public void setFileOwner(Boolean value) {
        this.fileOwner = value;
    }
}
