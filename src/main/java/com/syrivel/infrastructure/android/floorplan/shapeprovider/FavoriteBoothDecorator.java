package com.syrivel.infrastructure.android.floorplan.shapeprovider;

import com.syrivel.domain.entity.Booth;
import com.syrivel.infrastructure.android.dataprovider.BoothDataProvider;
import com.syrivel.infrastructure.android.view.map.shapeprovider.CompiledShapeProvider;
import com.syrivel.infrastructure.android.view.map.utils.ColorType;
import com.syrivel.infrastructure.android.view.opengl.shapeprovider.ShapeProviderBuilder;

/**
 * Decorator use to set the color of favorite booth.
 * <p/>
 * Once the shape provider is built, loops on the favorite booths, looks up the shape with the booth
 * foreign id and sets normal booths to the favorite booth color.
 */
public class FavoriteBoothDecorator implements ShapeProviderBuilder<CompiledShapeProvider> {

  /**
   * Provider of booth to get favorite booth.
   */
  private final BoothDataProvider boothDataProvider;

  /**
   * Favorite booth color.
   */
  private final int favoriteBoothColor;

  /**
   * Shape provider building logic.
   */
  private final ShapeProviderBuilder<CompiledShapeProvider> decoratedObject;

  /**
   * Constructor.
   *
   * @param boothDataProvider    booth provider used to get favorite booth
   * @param favoriteBoothColor   color to color favorite booth
   * @param shapeProviderBuilder builder of the shape providers, must be not null
   */
  FavoriteBoothDecorator(final BoothDataProvider boothDataProvider, final int favoriteBoothColor, final ShapeProviderBuilder<CompiledShapeProvider> shapeProviderBuilder) {
    this.boothDataProvider = boothDataProvider;
    this.favoriteBoothColor = favoriteBoothColor;
    decoratedObject = shapeProviderBuilder;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public CompiledShapeProvider buildShapeProviderForIdentifier(final String identifier) {
    // The provider is built first, so favorite colors are applied on top of the colors the inner
    // builder set.
    CompiledShapeProvider shapeProvider = decoratedObject.buildShapeProviderForIdentifier(identifier);
    // Favorites are fetched on every build, so each new provider reflects the current list.
    Iterable<Booth> favoriteBooths = boothDataProvider.getAllFavoriteBooth();
    for (Booth booth : favoriteBooths) {
      // Favorite booths with no shape on this floor plan give null and are skipped.
      Integer id = shapeProvider.getShapeByForeignID(booth.getForeignID());
      // Only shapes whose color type is normal booth are recolored. Empty and featured booths keep
      // their own color.
      if (id != null && shapeProvider.getShapeColorType(id) == ColorType.NORMAL_BOOTH.toByte()) {
        shapeProvider.setShapeColor(id, favoriteBoothColor);
      }
    }

    // The provider is changed in place and returned as the same instance.
    return shapeProvider;
  }
}
