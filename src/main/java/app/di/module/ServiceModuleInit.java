package app.di.module;

import app.update.repository.UpdateRepository;
import app.update.repository.WifiRepository;
import app.update.datasource.RemoteDataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import uab28.ua86b.uaa69.ua88c.ua96b_2;
import uab28.ua86b.uaa69.ua88c.uaa69;

/**
 * Initializer for Service module
 * This class configures all services/repositories
 */
public final class ServiceModuleInit extends Lambda implements Function1 {

    public static final ServiceModuleInit INSTANCE = new ServiceModuleInit();

    @Override
    public Object invoke(Object module) {
        // Any argument that is not the module type fails this cast with ClassCastException. The
        // result is always Unit.
        defineServices((uab28.ua86b.uaa69.ua8f5.uaaa9) module);
        return Unit.INSTANCE;
    }

    /**
     * Define services in the module
     */
    public final void defineServices(uab28.ua86b.uaa69.ua8f5.uaaa9 module) {
        // RemoteDataSource definition
        uab28.ua86b.uaa69.ua88c.uaaa9 dataSourceDefinition = new uab28.ua86b.uaa69.ua88c.uaaa9<>(
                null,  // No qualifier
                null,  // No scope name
                Reflection.getOrCreateKotlinClass(RemoteDataSource.class)
        );
        // Keyed on RemoteDataSource's Kotlin class, the same class both repository lambdas pass
        // when they look it up. Changing either side breaks that match.
        dataSourceDefinition.ꬨ(NetworkConfigDefinition.INSTANCE);
        // All three services use Single, whereas the view models use Factory.
        dataSourceDefinition.ꨍ(uaa69.Single);
        module.ꪩ(dataSourceDefinition, new ua96b_2(false, false));

        // WifiRepository definition
        uab28.ua86b.uaa69.ua88c.uaaa9 wifiDefinition = new uab28.ua86b.uaa69.ua88c.uaaa9<>(
                null,  // No qualifier
                null,  // No scope name
                Reflection.getOrCreateKotlinClass(WifiRepository.class)
        );
        // WifiRepository needs the RemoteDataSource defined above.
        wifiDefinition.ꬨ(RepositoryDefinition.INSTANCE);
        wifiDefinition.ꨍ(uaa69.Single);
        module.ꪩ(wifiDefinition, new ua96b_2(false, false));

        // UpdateRepository definition
        uab28.ua86b.uaa69.ua88c.uaaa9 updateDefinition = new uab28.ua86b.uaa69.ua88c.uaaa9<>(
                null,  // No qualifier
                null,  // No scope name
                Reflection.getOrCreateKotlinClass(UpdateRepository.class)
        );
        // NetworkClientDefinition returns UpdateRepository, which is why it pairs with this class.
        updateDefinition.ꬨ(NetworkClientDefinition.INSTANCE);
        updateDefinition.ꨍ(uaa69.Single);
        module.ꪩ(updateDefinition, new ua96b_2(false, false));
    }

    public ServiceModuleInit() {
        // Arity 1 must match the implemented Function1.
        super(1);
    }
}
