package com.syrivel.infrastructure.android.floorplan.shapeprovider;

import android.content.Context;
import android.util.Log;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.common.io.IOUtils;
import com.syrivel.infrastructure.android.floorplan.AndroidFloorplanProvider;
import com.syrivel.infrastructure.android.floorplan.serializing.ShapesSerializer;
import com.syrivel.infrastructure.android.view.map.shapeprovider.CompiledShapeProvider;
import com.syrivel.infrastructure.android.view.opengl.shapeprovider.ShapeProviderBuilder;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Builder which loads floor-plan shape provider files from the released files.
 * <p/>
 * This object loads from the disk the file matching the identifier passed as parameter.
 * This object is not meant to be use outside of the package {@link com.syrivel.infrastructure.android.floorplan.shapeprovider}
 * If you want to load a CompiledShapeProvider, you have to create one by calling the static method
 * {@link CompiledShapeProviderFactory#newBuilder(Context)}
 */
public class OpenGlFileBuilder implements ShapeProviderBuilder<CompiledShapeProvider> {
  /**
   * prefix name of files containing floor-plans descriptions.
   */
  public static final String FLOORPLAN_FILE_PREFIX = "floorplan";

  /**
   * Context used to access resources
   */
  private Context context;

  /**
   * Constructor
   *
   * @param context context for accessing files and resources, can not be null
   */
  OpenGlFileBuilder(final Context context) {
    this.context = context;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public CompiledShapeProvider buildShapeProviderForIdentifier(final String identifier) {
    // The identifier is mapped to a file name, which is then resolved among the released files.
    final String objectName = AndroidFloorplanProvider.getFloorplanDrawableFileName(identifier);
    // Created before the try so that a provider can still be returned when loading fails.
    CompiledShapeProvider compiledShapeProvider = new CompiledShapeProvider(identifier);
    FileInputStream mFIS = null;

    try {
      mFIS = new FileInputStream(FileUtils.getReleasedFilePath(context, objectName));
      ShapesSerializer.deserialize(mFIS, compiledShapeProvider);
    } catch (IOException e) {
      Log.d(AndroidFloorplanProvider.class.toString(), "Something goes wrong with floorplan shape serializer : " + e.getMessage());
    } finally {
      // Runs on every path, including when the stream was never opened and mFIS is still null.
      IOUtils.closeQuietly(mFIS);
    }
    // Colors are set after deserialization and whether or not it succeeded, so every returned
    // provider carries them.
    int emptyBoothColor = context.getResources().getColor(R.color.map_booth_empty_color);
    int normalBoothColor = context.getResources().getColor(R.color.map_booth_color);
    int featuredBoothColor = context.getResources().getColor(R.color.map_booth_featured_color);

    compiledShapeProvider.setEmptyBoothColor(emptyBoothColor);
    compiledShapeProvider.setNormalBoothColor(normalBoothColor);
    compiledShapeProvider.setFeaturedBoothColor(featuredBoothColor);

    return compiledShapeProvider;
  }

}
