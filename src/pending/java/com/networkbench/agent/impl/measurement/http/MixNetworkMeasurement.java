/*
 * Bundles one transaction into a MixNetwork measurement. It always builds an HttpActionMeasurement
 * from the state's TransactionData. It adds an HttpErrorMeasurement only when the state reports
 * isNetworkExist and supplies ErrorData. Both measurements share the same TransactionData object.
 */
package com.networkbench.agent.impl.measurement.http;

import com.networkbench.agent.impl.data.transaction.ErrorData;
import com.networkbench.agent.impl.data.transaction.TransactionData;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.measurement.BaseMeasurement;
import com.networkbench.agent.impl.measurement.RequestMessage;
import com.networkbench.agent.impl.util.NetworkUtils;

public class MixNetworkMeasurement extends BaseMeasurement {
    public HttpActionMeasurement httpAction;
    public HttpErrorMeasurement errorMeasurement;
    public TransactionData transactionData;
    public ErrorData errorData;

    public MixNetworkMeasurement(NBSTransactionState state) {
        super(RequestMessage.MixNetwork);
        this.transactionData = state.getTransactionData();
        // When isNetworkExist is false, errorData stays null and no error measurement is built.
        if (state.isNetworkExist()) {
            this.errorData = state.getErrorData();
        }
        // Runs last because it reads transactionData and errorData, which are set above.
        buildMeasurements();
    }

    private void buildMeasurements() {
        if (this.errorData != null) {
            this.errorMeasurement = new HttpErrorMeasurement(transactionData, errorData.errModel, errorData.errAttributes, errorData.reason);
        }

        this.httpAction = new HttpActionMeasurement(transactionData);
        // The action is passed on only after its constructor has set the status code and tracking
        // id.
        NetworkUtils.handleHttpAction(this.httpAction);
    }

    public boolean isValid() {
        // Validity depends only on the transaction URL, whether or not an error was recorded.
        return NetworkUtils.isValidUrl(this.transactionData.getUrl());
    }

    public HttpActionMeasurement getHttpAction() {
        return httpAction;
    }

    public HttpErrorMeasurement getErrorMeasurement() {
        return errorMeasurement;
    }
}
