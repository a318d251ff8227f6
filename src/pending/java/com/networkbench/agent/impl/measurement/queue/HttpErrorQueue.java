/*
 * Queue for HttpError-type measurements. addError builds an HttpErrorMeasurement from the
 * transaction and its error details, then queues it through the base class's synchronized
 * addMeasurement.
 */
package com.networkbench.agent.impl.measurement.queue;

import com.networkbench.agent.impl.data.transaction.TransactionData;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogManager;
import com.networkbench.agent.impl.measurement.RequestMessage;
import com.networkbench.agent.impl.measurement.http.HttpErrorMeasurement;

import java.util.Map;

public class HttpErrorQueue extends MeasurementQueue {
    public static final AgentLog LOG = AgentLogManager.getAgentLog();

    public HttpErrorQueue() {
        super(RequestMessage.HttpError);
    }

    public void addError(TransactionData transactionData, String errModel, Map<String, Object> errAttributes, String reason) {
        this.addMeasurement(new HttpErrorMeasurement(transactionData, errModel, errAttributes, reason));
    }
}
