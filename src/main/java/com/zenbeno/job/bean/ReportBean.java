package com.zenbeno.job.bean;

/**
 * Built locally from a reason text; there is no no-argument constructor.
 */
public class ReportBean {

    private String content;
    private boolean sel;

    public ReportBean(String content, boolean sel) {
        this.content = content;
        this.sel = sel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
