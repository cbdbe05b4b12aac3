package ilog.odm.dataproc.xml.datasources;

import ilog.odm.utils.IloCredential;

import java.util.Map;

/**
 * This interface abstracts the information contained in the deployment profile.
 * Most of the information contained in this profile is used to deploy your decision model
 * to a decision server.
 */
public interface IloDeploymentProfile {
   /**
    * The serverName arguments below take the same strings as
    * IloDataSourcesTags.DEPLOYMENT_APPLICATION_SERVER_TAG, DEPLOYMENT_DATA_SERVER_TAG and
    * DEPLOYMENT_OPTIM_SERVER_TAG, so renaming one of those constants changes the names callers
    * must pass. The map getters may return empty maps, but getClasspathEntries may return null, so
    * callers must check the array before using it.
    */
   public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";

   /**
    * Returns the filename configured for deployment.
    *
    * @return A String containing a filename (base name + extension)
    */
   public String getFilename();

   /**
    * Returns the URL where the decision server is started.
    *
    * @return The URL of the server configured for deployment.
    */
   public String getODMEServerLocation();

   /**
    * Returns the user credential (username/password) associated to
    * the server configured for deployment.
    *
    * @return The system credential.
    */
   public IloCredential getODMESystemCredential();
   
   /**
    * Returns the optional application archive checksum. If not null, this checksum will be
    * checked against the application archive after its deployment ends.
    *
    * @return The String or null.
    */
   public String getArchiveChecksum();
   
   /**
    * Tells if the deployment to the decision server on which this project is currently
    * deployed is enabled or disabled.
    *
    * @return True if the decision service is deployed.
    */
   public boolean isServerEnabled();

   /**
    * Tells if the given server on which the project is currently deployed is enabled.
    *
    * @param serverName can be one of "applicationserver", "dataserver" or "optimserver"
    * @return True if the server is enabled.
    */
   public boolean isServerEnabled(String serverName);

   /**
    * Returns the server location on the development environment for the purpose of deploying 
    * a resource to the decision server for execution checks.
    * @param serverName can be one of "applicationserver", "dataserver" or "optimserver"
    * @return A String to be used during deployment, or null.
    */
   public String  getServerLocation(String serverName);
   
   /**
    * Returns the server location on the production environment for the purpose of 
    * resolving resources used by the decision server.
    * @param serverName can be one of "applicationserver", "dataserver" or "optimserver"
    * @return A String to be used if the application is embedded, or null.
    */
   public String getServerSideLocation(String serverName);

   /**
    * Gets the server properties for a given server.
    * @param serverName can be one of "applicationserver", "dataserver" or "optimserver"
    * @return A map, possibly empty.
    */
   public Map<String,String> getServerParameters(String serverName);
   
   /**
    * Gets the list of properties stored in the deployment profile.
    * @return A map, possibly empty.
    */
   public Map<String,String> getDeploymentProperties();

   /**
    * Sets the enabled properties for the enabled server. You need to commit the profile
    * to the XML resource to make it become persistent.
    * @param pDeploymentProperties the deployment properties to set
    */
   public void setDeploymentProperties(Map<String,String> pDeploymentProperties);

   /**
    * Returns the classpath entries stored in the deployment profile.
    *
    * @return An array containing classpath entries (absolute path), possibly null.
    */
   public String[] getClasspathEntries();
}
