/*
 * Annotated as a Dagger module, this type only fixes StarDao's type argument to MeInfo and adds no
 * members of its own.
 */
package com.nd.sdp.star.ministar.module.person.injection.module;

import com.nd.sdp.star.ministar.module.person.entity.MeInfo;
import com.nd.sdp.star.starmodule.dao.StarDao;

import dagger.Module;

@Module
public class PersonManagerModule extends StarDao<MeInfo> {

}
