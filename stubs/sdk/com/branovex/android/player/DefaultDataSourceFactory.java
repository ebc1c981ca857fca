// Stand-in for a piece of the player SDK's engine, which is not in the tree: the controller's
// shared data source factory. It reports transfers to the listener it is given and hands data
// sources on from 2.14.2's DefaultDataSource over DefaultHttpDataSource, with the controller's
// network timeouts. Its headers and query parameters (the ones a saved state carries) start empty;
// source switches (the engine's CDN fallback) have no counterpart in 2.14.2, so the switch
// listener is held and not called. It is the SDK's HTTP data source factory that the request and
// response modifiers wrap (io.http.ModifyingDataSourceFactory).
package com.branovex.android.player;

import android.content.Context;

import com.branovex.android.network.NetworkConfiguration;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import datasource.SourceSwitchListener;
import io.http.HttpDataSourceFactory;

public class DefaultDataSourceFactory implements HttpDataSourceFactory {
    private final Context context;
    private final TransferListener transferListener;
    private final SourceSwitchListener sourceSwitchListener;
    private final PlayerController controller;
    private final Map<String, String> queryParameters = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();

    public DefaultDataSourceFactory(Context context, TransferListener transferListener,
                                    SourceSwitchListener sourceSwitchListener, PlayerController controller) {
        this.context = context.getApplicationContext();
        this.transferListener = transferListener;
        this.sourceSwitchListener = sourceSwitchListener;
        this.controller = controller;
    }

    public Map<String, String> getQueryParameters() {
        return Collections.unmodifiableMap(queryParameters);
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    @Override
    public Map getRequestProperties() {
        return getHeaders();
    }

    @Override
    public Map getDefaultRequestProperties() {
        return getHeaders();
    }

    /** The request type selects the timeouts of the controller's network configuration. */
    @Override
    public DataSource createDataSource(int trackType) {
        NetworkConfiguration network = controller != null ? controller.getNetworkConfiguration() : null;
        if (network == null) {
            return create(-1, -1);
        }
        return create(network.getConnectionTimeout(trackType), network.getReadTimeout(trackType));
    }

    @Override
    public DataSource createDataSource() {
        NetworkConfiguration network = controller != null ? controller.getNetworkConfiguration() : null;
        if (network == null) {
            return create(-1, -1);
        }
        return create(network.segmentsConnectionTimeoutMs, network.segmentsReadTimeoutMs);
    }

    /** A timeout of -1 or less keeps 2.14.2's default. */
    private DataSource create(int connectTimeoutMs, int readTimeoutMs) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(headers);
        if (connectTimeoutMs > 0) {
            httpFactory.setConnectTimeoutMs(connectTimeoutMs);
        }
        if (readTimeoutMs > 0) {
            httpFactory.setReadTimeoutMs(readTimeoutMs);
        }
        DataSource dataSource = new DefaultDataSource(context, httpFactory.createDataSource());
        if (transferListener != null) {
            dataSource.addTransferListener(transferListener);
        }
        return dataSource;
    }
}
