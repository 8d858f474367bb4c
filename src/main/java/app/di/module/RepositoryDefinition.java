package app.di.module;

import app.update.repository.WifiRepository;
import app.update.datasource.RemoteDataSource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Definition for WifiRepository
 */
public final class RepositoryDefinition extends Lambda<WifiRepository> implements
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, WifiRepository> {

    public static final RepositoryDefinition INSTANCE = new RepositoryDefinition();

    @Override
    public final WifiRepository invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        // Builds WifiRepository around the RemoteDataSource found in the first argument by its
        // Kotlin class, with the other two lookup arguments null. The second argument is ignored.
        return new WifiRepository(
                (RemoteDataSource) scope.get(
                        Reflection.getOrCreateKotlinClass(RemoteDataSource.class),
                        (org.koin.core.qualifier.Qualifier) null,
                        null
                )
        );
    }

    public RepositoryDefinition() {
        // Arity 2 must match the implemented Function2.
        super(2);
    }
}
