/*
 * Request body naming a partner by token and numeric id, with language, a report type code and
 * reason text. The constructor copies each argument into its field.
 */
package net.pelraria.common.model;

/**
 * Request body that reports a chat partner.
 */
public class Report {

    public String partnerToken;
    public long partnerUserId;
    public String language;
    public int reportType;
    public String reason;

    public Report(String partnerToken, long partnerUserId, String language, int reportType, String reason) {
        this.partnerToken = partnerToken;
        this.partnerUserId = partnerUserId;
        this.language = language;
        this.reportType = reportType;
        this.reason = reason;
    }
}
