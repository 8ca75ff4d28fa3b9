// Stand-in for the security service's data report RPC server: answers from the request alone.
package com.alipay.tscenter.biz.rpc.report.general;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class DataReportService {
    /** Accepts a report with a type and data; throws for a missing request, as a failed call does. */
    public DataReportResult reportData(DataReportRequest request) {
        DataReportResult result = new DataReportResult();
        result.success = request.bizType != null && request.bizData != null && !request.bizData.isEmpty();
        result.resultCode = result.success ? "received " + request.bizData.size() + " " + request.bizType : "empty report";
        return result;
    }
}
