package app.di.module;

import app.update.datasource.RemoteDataSource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Definition for RemoteDataSource
 */
public final class NetworkConfigDefinition extends Lambda<RemoteDataSource> implements
        Function2<uab28.ua86b.uaa69.ua93c.uaaa9, uab28.ua86b.uaa69.uab28.uaaa9, RemoteDataSource> {

    public static final NetworkConfigDefinition INSTANCE = new NetworkConfigDefinition();

    @Override
    public final RemoteDataSource invoke(uab28.ua86b.uaa69.ua93c.uaaa9 single, uab28.ua86b.uaa69.uab28.uaaa9 it) {
        // Takes no dependencies, so both arguments are ignored. Both repository definitions look
        // up this type.
        return new RemoteDataSource();
    }

    public NetworkConfigDefinition() {
        // Arity 2 must match the implemented Function2.
        super(2);
    }
}
