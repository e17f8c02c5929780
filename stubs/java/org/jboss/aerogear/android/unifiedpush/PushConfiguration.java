// Stand-in for AeroGear Android Push 2.x (GCM era, not served): base of the registrar configurations.
package org.jboss.aerogear.android.unifiedpush;

public abstract class PushConfiguration<CONFIGURATION extends PushConfiguration<CONFIGURATION>> {
    private String name;

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    /** Builds the registrar described by this configuration; RegistrarManager keeps it under the name. */
    public final PushRegistrar asRegistrar() {
        PushRegistrar registrar = buildRegistrar();
        RegistrarManager.putRegistrar(name, registrar);
        return registrar;
    }

    protected abstract PushRegistrar buildRegistrar();
}
