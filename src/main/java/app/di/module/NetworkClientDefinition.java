package app.di.module;

import app.update.repository.UpdateRepository;
import app.update.datasource.RemoteDataSource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Definition for UpdateRepository
 */
public final class NetworkClientDefinition extends Lambda<UpdateRepository> implements
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, UpdateRepository> {

    public static final NetworkClientDefinition INSTANCE = new NetworkClientDefinition();

    @Override
    public final UpdateRepository invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        // Despite this class's name, the result is an UpdateRepository. It wraps the
        // RemoteDataSource found in the first argument by Kotlin class, and the second argument is
        // ignored.
        return new UpdateRepository(
                (RemoteDataSource) scope.get(
                        Reflection.getOrCreateKotlinClass(RemoteDataSource.class),
                        (org.koin.core.qualifier.Qualifier) null,
                        null
                )
        );
    }

    public NetworkClientDefinition() {
        // Arity 2 must match the implemented Function2.
        super(2);
    }
}
