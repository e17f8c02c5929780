package com.syrivel.android.core.domain.exhibitor;

import java.util.List;

public interface ExhibitorProvider {

    List<Exhibitor> findExhibitorByBoothForeignId(Object target, String boothForeignId);

}
