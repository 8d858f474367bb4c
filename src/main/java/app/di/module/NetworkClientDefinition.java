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
        Function2<uab28.ua86b.uaa69.ua93c.uaaa9, uab28.ua86b.uaa69.uab28.uaaa9, UpdateRepository> {

    public static final NetworkClientDefinition INSTANCE = new NetworkClientDefinition();

    @Override
    public final UpdateRepository invoke(uab28.ua86b.uaa69.ua93c.uaaa9 single, uab28.ua86b.uaa69.uab28.uaaa9 it) {
        // Despite this class's name, the result is an UpdateRepository. It wraps the
        // RemoteDataSource found in the first argument by Kotlin class, and the second argument is
        // ignored.
        return new UpdateRepository(
                (RemoteDataSource) single.ꥫ(
                        Reflection.getOrCreateKotlinClass(RemoteDataSource.class),
                        (uab28.ua86b.uaa69.uaa0d.uaaa9) null,
                        null
                )
        );
    }

    public NetworkClientDefinition() {
        // Arity 2 must match the implemented Function2.
        super(2);
    }
}
