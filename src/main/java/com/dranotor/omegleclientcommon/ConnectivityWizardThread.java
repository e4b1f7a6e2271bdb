/*
 * Runs the client's connectivity check on a background thread and reports success or failure
 * through the wizard with a string resource. It then ends the wizard and sends a "conwizard_click"
 * analytics event.
 */
package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.analytics.Analytics;
import com.dranotor.omegleclientlite.R;

final class ConnectivityWizardThread
    extends Thread
{
    final AbstractOmegleSingleClient client;



    ConnectivityWizardThread(AbstractOmegleSingleClient client)
    {
        super();
        this.client = client;
    }



    @Override
    public final void run()
    {
        // ConnectivityWizard is an inner class of the client, so it is created with client.new and
        // is tied to that client instance.
        AbstractOmegleSingleClient.ConnectivityWizard cWizard = client.new ConnectivityWizard();
        if (cWizard.runConnectivityCheck())
        {
            cWizard.reportConnecting(this.client.getString(R.string.connectivitywizard_info_finishedrunningok));
        }
        else
        {
            cWizard.reportDisconnected(this.client.getString(R.string.connectivitywizard_info_finishedrunningko));
        }

        // Runs after the report on both outcomes.
        AbstractOmegleSingleClient.finishWizard(this.client);
        Analytics.sendEvent("uiBtn", "conwizard_click", "", this.client.analyticsParams());
    }
}
