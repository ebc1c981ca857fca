// Stand-in for a piece of the player SDK's engine, which is not in the tree: the data source factory for one request
// type. It holds what it is given and hands data sources on from the upstream factory.
package datasource;

import com.branovex.android.network.NetworkConfiguration;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.List;

public class TypedDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory upstream;
    private final int type;
    private final List<RequestModifier> requestModifiers;
    private final List listeners;
    private final NetworkConfiguration networkConfiguration;

    public TypedDataSourceFactory(DataSource.Factory upstream, int type, List<RequestModifier> requestModifiers,
                                  List listeners, NetworkConfiguration networkConfiguration) {
        this.upstream = upstream;
        this.type = type;
        this.requestModifiers = requestModifiers;
        this.listeners = listeners;
        this.networkConfiguration = networkConfiguration;
    }

    public int getType() {
        return type;
    }

    @Override
    public DataSource createDataSource() {
        return upstream.createDataSource();
    }
}
