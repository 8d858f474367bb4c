package app.di.module;

import app.update.datasource.RemoteDataSource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Definition for RemoteDataSource
 */
public final class NetworkConfigDefinition extends Lambda<RemoteDataSource> implements
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, RemoteDataSource> {

    public static final NetworkConfigDefinition INSTANCE = new NetworkConfigDefinition();

    @Override
    public final RemoteDataSource invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        // Takes no dependencies, so both arguments are ignored. Both repository definitions look
        // up this type.
        return new RemoteDataSource();
    }

    public NetworkConfigDefinition() {
        // Arity 2 must match the implemented Function2.
        super(2);
    }
}
