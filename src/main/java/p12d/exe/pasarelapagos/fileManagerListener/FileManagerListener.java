package p12d.exe.pasarelapagos.fileManagerListener;

import p12f.exe.pasarelapagos.objects.FileManagerRequest;

/**
 * Interfaz m?nima que debe implementar el componente que desea recibir notificaciones
 * acerca de las peticiones sobre ficheros
 **/  

public interface FileManagerListener{
/////////////////////////////////////////////////////////////////////////////////////////
//  PUBLIC API
/////////////////////////////////////////////////////////////////////////////////////////
 
    //Notifica la llegada de una utilizaci?n sobre ficheros
    public void onFileManagerRequest(final FileManagerRequest evt);
}
