/*
 * Looks up plugin implementations with ServiceLoader through a decorated class loader and returns
 * them as single instances, lists or ImplementationCollections. The lookups differ when nothing is
 * registered: some fall back to a NULL or caller default, some throw, and the list forms return
 * empty. Every call except a repeat of createAllIntentDecorator starts a new ServiceLoader and so
 * yields new provider instances; intent decorators are loaded once and kept in a static field.
 */
package com.syrivel.atouch.infrastructure.runtime;

import com.syrivel.atouch.domain.crashreport.CrashReporterFactory;
import com.syrivel.atouch.domain.smartaction.SmartActionConverterFactory;
import com.syrivel.atouch.domain.survey.FirstTimeSurveyFactory;
import com.syrivel.atouch.infrastructure.android.ClassLoaderDecorator;
import com.syrivel.atouch.infrastructure.android.ad.ImageResourceProviderFactory;
import com.syrivel.atouch.infrastructure.android.preference.PreferenceBuilderFactory;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.IntentDecorator;
import com.syrivel.infrastructure.android.utils.ClassLoaderUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public class PluginFactory {

  private static Iterable<IntentDecorator> intentInterceptors;

  /**
   * Takes the first registered survey factory, or FirstTimeSurveyFactory.NULL when none is
   * registered.
   */
  public static FirstTimeSurveyFactory createFirstTimeSurveyFactory() {
    Iterator<FirstTimeSurveyFactory> iterator = loadImplementations(FirstTimeSurveyFactory.class);
    return newInstance(iterator, FirstTimeSurveyFactory.NULL);
  }

  public static Iterable<IntentDecorator> createAllIntentDecorator() {
    // Once loaded, the same list is returned; even an empty list is kept, since only null triggers
    // loading.
    if (intentInterceptors != null)
      return intentInterceptors;

    return intentInterceptors = getInstances(loadImplementations(IntentDecorator.class));
  }

  public static CrashReporterFactory createCrashReporterFactory() {
    Iterator<CrashReporterFactory> iterator = loadImplementations(CrashReporterFactory.class);
    return newInstance(iterator, CrashReporterFactory.NULL);
  }

	public static List<PreferenceBuilderFactory> createPreferenceBuilderFactories() {
		return getInstances(loadImplementations(PreferenceBuilderFactory.class));
	}

  /**
   * Unlike the NULL-defaulting lookups, a missing provider here throws a RuntimeException.
   */
  public static ImageResourceProviderFactory createImageResourceProviderFactory() {
    Iterator<ImageResourceProviderFactory> iterator = loadImplementations(ImageResourceProviderFactory.class);
    return getUniqueInstance(iterator, ImageResourceProviderFactory.class);
  }

  public static SmartActionConverterFactory newSmartActionUriConverter() {
    return newInstance(
        loadImplementations(SmartActionConverterFactory.class),
        SmartActionConverterFactory.NULL);
  }

  public static <T> T loadSingleImplementationOf(Class<T> clazz) {
    return getUniqueInstance(loadImplementations(clazz), clazz);
  }

  /**
   * Returns defaultValue when no provider is registered; providers after the first are ignored.
   */
  public static <T> T loadSingleImplementationOf(Class<T> clazz, T defaultValue) {
    Iterator<T> iterator = loadImplementations(clazz);
    return iterator.hasNext() ? iterator.next() : defaultValue;
  }

  public static <T> List<T> loadImplementationsOf(Class<T> clazz) {
    return getInstances(loadImplementations(clazz));
  }

  /**
   * Loads eagerly: every provider is instantiated before the collection is built.
   */
  public static <T> ImplementationCollection<T> implementationsOf(Class<T> clazz) {
    Iterator<T> iterator = loadImplementations(clazz);
    return new ImplementationCollection<T>(getInstances(iterator), clazz);
  }

  private static <T> Iterator<T> loadImplementations(Class<T> annotationClazz) {
    // ServiceLoader reads META-INF/services entries named after the interface through this loader,
    // and creates provider instances lazily as the iterator advances.
    ClassLoader decoratedClassLoader = new ClassLoaderDecorator(ClassLoaderUtils.classLoaderFor(PluginFactory.class));
    return ServiceLoader.load(annotationClazz, decoratedClassLoader).iterator();
  }

  /**
   * Consumes at most one element; with several providers, the first in loader order is returned.
   */
  private static <T> T getUniqueInstance(Iterator<T> iterator, Class<T> clazz) {
    if (!iterator.hasNext()) {
      throw new RuntimeException("CRITICAL ERROR : Cannot load Plugin Factories of class [" + clazz.getName() + "]");
    }
    return iterator.next();
  }

  private static <T> T newInstance(Iterator<T> iterator, T defaultValue) {
    if (iterator.hasNext()) {
      return iterator.next();
    }
    return defaultValue;
  }

  /**
   * Drains the iterator and so instantiates every provider; an empty iterator yields an empty
   * list.
   */
  private static <T> List<T> getInstances(Iterator<T> iterator) {
    ArrayList<T> results = new ArrayList<T>();
    while (iterator.hasNext()) {
      results.add(iterator.next());
    }
    return results;
  }
}
