package ilog.odm.studiosvc.internal;

import ilog.odm.studio.IloDecisionStudio;
import ilog.odm.studio.IloStudioApplication;

/**
 * The studio service with the studio objects it works on.
 */
public interface IloStudioService extends ilog.odm.studiosvc.IloStudioService, ilog.odm.service.internal.IloService {

	IloDecisionStudio getDecisionStudio();

	IloStudioApplication getStudioApplication();
}
