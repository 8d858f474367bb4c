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
        Function2<uab28.ua86b.uaa69.ua93c.uaaa9, uab28.ua86b.uaa69.uab28.uaaa9, WifiRepository> {

    public static final RepositoryDefinition INSTANCE = new RepositoryDefinition();

    @Override
    public final WifiRepository invoke(uab28.ua86b.uaa69.ua93c.uaaa9 single, uab28.ua86b.uaa69.uab28.uaaa9 it) {
        // Builds WifiRepository around the RemoteDataSource found in the first argument by its
        // Kotlin class, with the other two lookup arguments null. The second argument is ignored.
        return new WifiRepository(
                (RemoteDataSource) single.ꥫ(
                        Reflection.getOrCreateKotlinClass(RemoteDataSource.class),
                        (uab28.ua86b.uaa69.uaa0d.uaaa9) null,
                        null
                )
        );
    }

    public RepositoryDefinition() {
        // Arity 2 must match the implemented Function2.
        super(2);
    }
}
