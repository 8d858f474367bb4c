package app.di.module;

import app.update.repository.UpdateRepository;
import app.update.repository.WifiRepository;
import app.update.datasource.RemoteDataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.Options;
import org.koin.core.definition.Kind;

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
        defineServices((org.koin.core.module.Module) module);
        return Unit.INSTANCE;
    }

    /**
     * Define services in the module
     */
    public final void defineServices(org.koin.core.module.Module module) {
        // RemoteDataSource definition
        org.koin.core.definition.BeanDefinition dataSourceDefinition = new org.koin.core.definition.BeanDefinition<>(
                null,  // No qualifier
                null,  // No scope name
                Reflection.getOrCreateKotlinClass(RemoteDataSource.class)
        );
        // Keyed on RemoteDataSource's Kotlin class, the same class both repository lambdas pass
        // when they look it up. Changing either side breaks that match.
        dataSourceDefinition.setDefinition(NetworkConfigDefinition.INSTANCE);
        // All three services use Single, whereas the view models use Factory.
        dataSourceDefinition.setKind(Kind.Single);
        module.declareDefinition(dataSourceDefinition, new Options(false, false));

        // WifiRepository definition
        org.koin.core.definition.BeanDefinition wifiDefinition = new org.koin.core.definition.BeanDefinition<>(
                null,  // No qualifier
                null,  // No scope name
                Reflection.getOrCreateKotlinClass(WifiRepository.class)
        );
        // WifiRepository needs the RemoteDataSource defined above.
        wifiDefinition.setDefinition(RepositoryDefinition.INSTANCE);
        wifiDefinition.setKind(Kind.Single);
        module.declareDefinition(wifiDefinition, new Options(false, false));

        // UpdateRepository definition
        org.koin.core.definition.BeanDefinition updateDefinition = new org.koin.core.definition.BeanDefinition<>(
                null,  // No qualifier
                null,  // No scope name
                Reflection.getOrCreateKotlinClass(UpdateRepository.class)
        );
        // NetworkClientDefinition returns UpdateRepository, which is why it pairs with this class.
        updateDefinition.setDefinition(NetworkClientDefinition.INSTANCE);
        updateDefinition.setKind(Kind.Single);
        module.declareDefinition(updateDefinition, new Options(false, false));
    }

    public ServiceModuleInit() {
        // Arity 1 must match the implemented Function1.
        super(1);
    }
}
