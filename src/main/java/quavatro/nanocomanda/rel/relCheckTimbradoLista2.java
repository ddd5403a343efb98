/*
 * Builds a check-list PDF for one order number and saves it as NANO/Check_<number>.pdf on external
 * storage. relCheck drives the process: it checks that the number is numeric, loads company data
 * and header data into the static fields, then opens the PDF and calls addCheck. addCheck writes
 * the header image, the client and vehicle blocks and up to five photos, then calls
 * createTableLista2. That method adds one answer table per category, an optional observation, the
 * signature and the footer. Because the static fields are shared, DadosCheckList must run before
 * addCheck reads them, and concurrent reports would overwrite each other's values.
 */
package quavatro.nanocomanda.rel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.html.WebColors;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Builds the check-list PDF. The static fields hold one report's company, client and vehicle data.
 * The header fields are cleared before each header lookup, so a lookup that finds no row leaves
 * them null.
 */
public class relCheckTimbradoLista2 {
	
	/**
	 * Set by DadosEmpresa from the Config row matching modFuncoes.CodConfig; when several rows
	 * match, the last one read wins.
	 */
	static String NomeEmpresa;
	static String Endereco;
	static String Telefone;
	/**
	 * Unlike the other header fields, this comes from modFuncoes.NomeFunc rather than the query,
	 * and is assigned only when a header row exists.
	 */
	static String strVendedor;
	static String strData;
	static String strCliente;
	static String strFantasia;
	static String strCPF;
	static String strPlaca;
	static String strModelo;
	static String strCor;
	static String strAno;
	static String Observacao;
	/**
	 * Space and CarregarImg each declare a local bolPassou, which hides this field inside those
	 * methods.
	 */
	static Boolean bolPassou = false;
	
	/**
	 * Always returns bold Times Roman at the requested point size; callers use 10 and 11 for
	 * headings and body text.
	 */
	private static Font ROMAN(float parSize) throws DocumentException, IOException{
        Font f1 = new Font(Font.FontFamily.TIMES_ROMAN, parSize, Font.BOLD);
        return f1;
	}
	
	/**
	 * Embeds Tahoma from the app assets with Identity-H encoding, so accented Portuguese text
	 * renders; style 0 is regular and Font.BOLD is bold.
	 */
	private static Font TahomaFont(float parSize, Boolean parBold) throws DocumentException, IOException{
		Font f1;
		if(!parBold){
			f1 = FontFactory.getFont("file:///android_asset/Tahoma.ttf","Identity-H", true, parSize,0,BaseColor.BLACK);
		}else{
			f1 = FontFactory.getFont("file:///android_asset/Tahoma.ttf","Identity-H", true, parSize, Font.BOLD,BaseColor.BLACK);
		}	
		return f1;
	}
	
	/**
	 * Title and subject carry the check number, so each saved PDF identifies its own order.
	 */
	private static void addMetaData(Document document, String parPedido) {
		document.addTitle("CheckList_" + parPedido);
		document.addSubject("CheckList_" + parPedido);
		document.addKeywords("Nano App PDF");
		document.addAuthor("Nano App");
		document.addCreator("Nano App");
	}
	
	/**
	 * Each blank line is a separate Paragraph holding one space, so number 2 adds two lines; zero
	 * or a negative value adds nothing.
	 */
	private static void addEmptyLine(Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
		}
	}
	
	/**
	 * Recompresses the Config logo blob as JPEG at quality 60 and writes it to NANO/logo.bmp, so
	 * the file holds JPEG data despite its extension; any failure, including a missing blob, is
	 * silently ignored.
	 */
	private static void Logo(){
		try{
			byte[] fileBytes = Funcoes.SelectImg("Select Logo from Config Where Codigo='" + modFuncoes.CodConfig + "'");
			Bitmap bmp = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 60, bytes); 
			File file = new File(Environment.getExternalStorageDirectory() + "/NANO/logo.bmp");
			file.createNewFile();
			FileOutputStream fo = new FileOutputStream(file);
			fo.write(bytes.toByteArray());
			fo.close();
		}catch(Exception e){
			
		}
	}
	
	private static void DadosEmpresa(){
		try{
			// Reads the company row selected by modFuncoes.CodConfig; every exception is
			// swallowed, so the fields keep their previous values.
			String Query2 = "Select Empresa, Endereco, Telefone  From Config Where Codigo='" + modFuncoes.CodConfig + "'";
			ResultSet rs = Funcoes.CarregarRSitem(Query2);
			while(rs.next()){
				NomeEmpresa = rs.getString("Empresa");
				Endereco = rs.getString("Endereco");
				Telefone = rs.getString("Telefone");
			}
			rs.close();
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Builds a run of parSpace spaces by repeated concatenation; for example, Space(3) yields
	 * three spaces. A count of zero or less returns null, but the callers here pass only 5, 10 and
	 * 40.
	 */
	private static String Space(Integer parSpace){
		String str = null;
		Boolean bolPassou = false;
		for(int i = 0; i < parSpace; i++){
			if(!bolPassou){
				str = " ";
				bolPassou = true;
			}else{
				str = str + " ";
			}
		}
		return str;
	}
	
	private static void DadosCheckList(String parCheck){
		// The fields are cleared first, so an order with no TotalCheckList row prints "null"
		// rather than data left over from the previous report.
		strVendedor = null;
		strData = null;
		strCliente = null;
		strCPF = null;
		strFantasia = null;
		strPlaca = null;
		strModelo = null;
		strCor = null;
		strAno = null;
		Observacao = null;
		try{
			// The date is assembled as day/month/year without zero padding, so day 5 of month 3
			// gives "5/3/" followed by the year. CPF, Fantasia and Observacao are turned into
			// empty strings when null. Because of the left joins, Nome and the vehicle columns may
			// still be null.
			String Query = "Select TotalCheckList.Codigo, " +
					"Convert(Varchar(2), Day(TotalCheckList.Data)) +  '/' + Convert(Varchar(2), Month(TotalCheckList.Data)) + '/' + Convert(Varchar(4), Year(TotalCheckList.Data)) as Data,  " + 
					"Cliente.Nome, Case When Cliente.CPF is not null Then Cliente.CPF Else '' End As CPF,  " +
					"Case When Cliente.Fantasia is not null Then Cliente.Fantasia Else '' End As Fantasia,  Carro.Placa, " +
					"Carro.Modelo, Carro.Cor, Carro.Ano, Case When TotalCheckList.Observacao is not NULL Then " +  
					" TotalCheckList.Observacao Else '' End as Observacao " +
					"From (TotalCheckList left  join Cliente on TotalCheckList.CodCli=Cliente.Codigo) left join Carro on TotalCheckList.CodCarro=Carro.Codigo  " + 
					"Where TotalCheckList.CodOrdens="+ parCheck +" And TotalCheckList.CodConfig=" + modFuncoes.CodConfig + ";";
			ResultSet rs = Funcoes.CarregarRSitem(Query);
			// If several rows match, the last one overwrites the earlier ones.
			while(rs.next()){
				strVendedor = modFuncoes.NomeFunc;
				strData = rs.getString("Data");
				strCliente = rs.getString("Nome");
				strCPF = rs.getString("CPF");
				strFantasia = rs.getString("Fantasia");
				strPlaca = rs.getString("Placa");
				strModelo = rs.getString("Modelo");
				strCor = rs.getString("Cor");
				strAno = rs.getString("Ano");
				Observacao = rs.getString("Observacao");
			}
			rs.close();
		}catch(Exception e){
			
		}
	}
	
	public static String relCheck(Context context, String CodigoItensOrc){
		try{
			// Rejects non-numeric input before it is concatenated into the queries; the
			// NumberFormatException reaches the outer catch, so the method returns null.
			Long.parseLong(CodigoItensOrc);
			Document document = new Document();
			
			File direct = new File(Environment.getExternalStorageDirectory() + "/NANO");
			if (!direct.exists())
	        {
	            // The mkdir result is ignored; if the directory cannot be created, the
	            // FileOutputStream below throws and the method returns null.
	            if(direct.mkdir())
	            {
	            	
	            }
	        }

			File file = new File(Environment.getExternalStorageDirectory() + "/NANO/logo.bmp");
			file.exists();
			
			// Each lookup has its own try block, so a failed header query still produces a PDF
			// with null header fields.
			try{
				DadosEmpresa();
			}catch(Exception e){
				
			}
			
			try{
				DadosCheckList(CodigoItensOrc);
			}catch(Exception e){
				
			}
			
			File pdffile = new File(direct, "Check_" + CodigoItensOrc +".pdf");
			FileOutputStream fos = new FileOutputStream(pdffile);
			// bolOk becomes true only after addCheck returns normally. The finally block closes
			// the document, then the stream; the nested finally still closes the stream if
			// document.close throws. A partial file is then deleted, and the exception reaches the
			// outer catch, which returns null.
			boolean bolOk = false;
			try{
			// The writer must be bound to the document before open, or nothing is written to fos.
			PdfWriter.getInstance(document, fos);
			document.open();
			
			addMetaData(document,CodigoItensOrc);
			addCheck(context, document, CodigoItensOrc);
			bolOk = true;
			
			}finally{
				try{
					if(document.isOpen()){
						document.close();
					}
				}finally{
					fos.close();
				}
				if(!bolOk){
					pdffile.delete();
				}
			}
			
			return "OK";
		}catch(Exception e){
			return null;
		}
	}
	

	/**
	 * Builds a single three-column table with every item ordered by category id. setHeaderRows(1)
	 * repeats the header row on each page. After the table, the signature and footer are appended.
	 */
	private static void createTableLista(Context context, Document document, String CodigoCheck) throws BadElementException {
	    try{
	    	PdfPTable table = new PdfPTable(3);
			table.setWidthPercentage(100);
			table.setWidths(new float[]{2f,2f,2f});
			//Headers 
			PdfPCell c1 = new PdfPCell(new Phrase("Categorias",TahomaFont(8, true)));
			c1.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(c1);
			c1 = new PdfPCell(new Phrase("SubCategorias",TahomaFont(8, true)));
			c1.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(c1);
			c1 = new PdfPCell(new Phrase("Respostas",TahomaFont(8, true)));
			c1.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(c1);
			table.setHeaderRows(1);
			
			try{
				// Items whose CheckOK is zero are reported as 'SEM VERIFICAR' whatever answer is
				// stored.
				String Query = "Select ItensCheckList.Codigo, Categoria.Codigo as CodCat, " +
						" Categoria.Descricao as DesCat, SubCategoria.Codigo as CodSubCat, " +
						"SubCategoria.Descricao as DesSubCat,  RespostasCHL.Codigo as CodRes, " +
						"case when CheckOK <> 0 then RespostasCHL.Resposta else 'SEM VERIFICAR' End as Resposta, " +
						"case when RespostasCHL.CodProd is not null then  RespostasCHL.CodProd else 0 End as CodProd " +
						"From (((ItensCheckList left join TotalCheckList on  ItensCheckList.CodOrdens=TotalCheckList.CodOrdens) " + 
						"left join RespostasCHL on RespostasCHL.Codigo =  ItensCheckList.CodResposta) " + 
						"left join SubCategoria on RespostasCHL.CodSubCat=SubCategoria.Codigo) Left Join  " +
						"Categoria on Categoria.Codigo=SubCategoria.CodCategoria  Where TotalCheckList.CodOrdens="+ CodigoCheck + " And  " +
						"TotalCheckList.CodConfig=" + modFuncoes.CodConfig + " Order by CodCat;";
				
				ResultSet rs = Funcoes.CarregarRSitem(Query);
				while(rs.next()){
					PdfPCell cell = new PdfPCell(new Phrase(rs.getString("DesCat"),TahomaFont(8, false)));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					table.addCell(cell);
					
					cell = new PdfPCell(new Phrase(rs.getString("DesSubCat"),TahomaFont(8, false)));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					table.addCell(cell);
					
					cell = new PdfPCell(new Phrase(rs.getString("Resposta"),TahomaFont(8, false)));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					
					// Only the four listed answers get a background; any other answer keeps the
					// default. A null Resposta throws here, and the catch below ends row reading,
					// but the rows already built are still added.
					if(rs.getString("Resposta").equals("MANTER")){
						cell.setBackgroundColor(WebColors.getRGBColor("#32CD32"));
					}else if(rs.getString("Resposta").equals("TROCA BREVE")){
						cell.setBackgroundColor(WebColors.getRGBColor("#F1C40F"));
					}else if(rs.getString("Resposta").equals("SUBSTITUIR")){
						cell.setBackgroundColor(WebColors.getRGBColor("#CD0000"));
					}else if(rs.getString("Resposta").equals("SEM VERIFICAR")){
						cell.setBackgroundColor(WebColors.getRGBColor("#FFFFFF"));
					}
						
					table.addCell(cell);
				}
				
				rs.close();
			}catch(Exception e){
				
			}
			
			document.add(table);
			
			document.add(assinatura(CodigoCheck));
			
			document.add(rodape(CodigoCheck));
			
			
	    } catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A first query groups by category description to get one row per category. For each category,
	 * the method writes a title and a two-column table with widths 4:2, so the subcategory column
	 * is twice as wide as the answer column. A second query fills that table with the category's
	 * items in ItensCheckList.Codigo order.
	 */
	private static void createTableLista2(Context context, Document document, String CodigoCheck) throws BadElementException {
	    try{
	    	
			try{
		    	String Query = "Select Categoria.Descricao as DesCat  From " +
		    			"(((ItensCheckList left join TotalCheckList on ItensCheckList.CodOrdens=TotalCheckList.CodOrdens) " + 
								" left join RespostasCHL on RespostasCHL.Codigo =  ItensCheckList.CodResposta) " +
								"left join SubCategoria  on RespostasCHL.CodSubCat=SubCategoria.Codigo) " +
								"Left Join Categoria on Categoria.Codigo=SubCategoria.CodCategoria  Where " +
								"TotalCheckList.CodOrdens="+ CodigoCheck + " And  " +
								"TotalCheckList.CodConfig=" + modFuncoes.CodConfig + "  Group by Categoria.Descricao;";
		    	
		    	ResultSet rs = Funcoes.CarregarRSitem(Query);
		    	
		    	while(rs.next()){
		    		
		    		Paragraph preface = new Paragraph();
					addEmptyLine(preface, 1);
					preface.add(new Paragraph(rs.getString("DesCat"), ROMAN(11)));
					addEmptyLine(preface, 1);
					document.add(preface);
					
					PdfPTable table = new PdfPTable(2);
		    		table.setWidthPercentage(100);
					table.setWidths(new float[]{4f,2f});
							
					//Headers
					PdfPCell c1 = new PdfPCell(new Phrase("SubCategorias",TahomaFont(8, true)));
					c1.setHorizontalAlignment(Element.ALIGN_CENTER);
					table.addCell(c1);
					c1 = new PdfPCell(new Phrase("Respostas",TahomaFont(8, true)));
					c1.setHorizontalAlignment(Element.ALIGN_CENTER);
					table.addCell(c1);
					table.setHeaderRows(1);

					
					// A failure here is swallowed, so the category still gets its table with the
					// header and whatever rows were added before the error.
					try{
						// Quotes in the category text are doubled so the literal stays intact
						String Query2 = "Select ItensCheckList.Codigo, Categoria.Codigo as CodCat, " +
								" Categoria.Descricao as DesCat, SubCategoria.Codigo as CodSubCat, " +
								"SubCategoria.Descricao as DesSubCat,  RespostasCHL.Codigo as CodRes, " +
								"case when CheckOK <> 0 then RespostasCHL.Resposta else 'SEM VERIFICAR' End as Resposta, " +
								"case when RespostasCHL.CodProd is not null then  RespostasCHL.CodProd else 0 End as CodProd " +
								"From (((ItensCheckList left join TotalCheckList on  ItensCheckList.CodOrdens=TotalCheckList.CodOrdens) " + 
								"left join RespostasCHL on RespostasCHL.Codigo =  ItensCheckList.CodResposta) " + 
								"left join SubCategoria on RespostasCHL.CodSubCat=SubCategoria.Codigo) Left Join  " +
								"Categoria on Categoria.Codigo=SubCategoria.CodCategoria  Where TotalCheckList.CodOrdens="+ CodigoCheck + " And  " +
								"TotalCheckList.CodConfig=" + modFuncoes.CodConfig + " And Categoria.Descricao='" + String.valueOf(rs.getString("DesCat")).replace("'", "''") + "'  Order by ItensCheckList.Codigo;";
						
						ResultSet rsItens = Funcoes.CarregarRSitem(Query2);
						
						while(rsItens.next()){
							PdfPCell cell = new PdfPCell(new Phrase(rsItens.getString("DesSubCat"),TahomaFont(8, false)));
							cell.setHorizontalAlignment(Element.ALIGN_LEFT);
							table.addCell(cell);

							cell = new PdfPCell(new Phrase(rsItens.getString("Resposta"),TahomaFont(8, false)));
							cell.setHorizontalAlignment(Element.ALIGN_LEFT);
							
							// Every answer gets a background: MANTER and OK share one color;
							// SUBSTITUIR, AVARIA and any unmatched answer share another.
							if(rsItens.getString("Resposta").equals("MANTER")){
								cell.setBackgroundColor(WebColors.getRGBColor("#32CD32"));
							}else if(rsItens.getString("Resposta").equals("OK")){
								cell.setBackgroundColor(WebColors.getRGBColor("#32CD32"));
							}else if(rsItens.getString("Resposta").equals("TROCA BREVE")){
								cell.setBackgroundColor(WebColors.getRGBColor("#F1C40F"));
							}else if(rsItens.getString("Resposta").equals("SUBSTITUIR")){
								cell.setBackgroundColor(WebColors.getRGBColor("#CD0000"));
							}else if(rsItens.getString("Resposta").equals("SEM VERIFICAR")){
								cell.setBackgroundColor(WebColors.getRGBColor("#FFFFFF"));
							}else if(rsItens.getString("Resposta").equals("AVARIA")){
								cell.setBackgroundColor(WebColors.getRGBColor("#CD0000"));
							}else{
								cell.setBackgroundColor(WebColors.getRGBColor("#CD0000"));
							}
							table.addCell(cell);
						}

						rsItens.close();
					}catch(Exception e){
						
					}
					document.add(table);
		    	}
		    	
		    	rs.close();
			}catch(Exception e){
				// A failure of the category query is rethrown unchecked. addCheck catches only
				// IOException, so it reaches relCheck, which deletes the file and returns null.
				throw new RuntimeException(e);
				
			}
			
			// The comparison is exact and case-sensitive; Observacao comes from DadosCheckList and
			// is null when no header row was found.
			if(modFuncoes.CheckListLista.equals("True")){
				Paragraph prefaceObs = new Paragraph();
				addEmptyLine(prefaceObs, 1);
				prefaceObs.add(new Paragraph("Observação", ROMAN(11)));
				prefaceObs.add(new LineSeparator());
				addEmptyLine(prefaceObs, 1);
				prefaceObs.add(new Paragraph(Observacao, ROMAN(10)));
				document.add(prefaceObs);
			}
			
			// The signature and footer follow the last category table.
			document.add(assinatura(CodigoCheck));
			document.add(rodape(CodigoCheck));
			
			
	    } catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public static Paragraph assinatura(String parNroCheck){
		Paragraph preface = new Paragraph();
		try{
			// A non-numeric number skips the image, and the catch leaves preface empty so the
			// signature line below is still written.
			Long.parseLong(parNroCheck);
			String Query3 = "Select Assinatura From TotalCheckList Where Assinatura is Not NULL And " +
					" CodOrdens="+ parNroCheck + " And CodConfig=" + modFuncoes.CodConfig + ";";
			
			// When no signature exists, CarregarImg returns null and the next call throws; the
			// catch then skips the picture but keeps the line.
			Image icone = CarregarImg(Query3, "Assinatura");
			// Absolute scaling to 103x50 overrides the aspect-preserving scaleToFit done in
			// CarregarImg.
			icone.scaleAbsoluteWidth(103);
			icone.scaleAbsoluteHeight(50);
			// The -40 vertical offset lowers the image so it sits just above the signature line
			// added below.
			Chunk foto6 = new Chunk(icone, 5,-40);
			preface.add(foto6); 
		}catch(Exception e){
			
		}
		
		try{
			preface.setAlignment(Element.ALIGN_RIGHT);
			addEmptyLine(preface, 2);
			preface.add("______________ \n   assinatura do cliente");
			preface.setAlignment(Element.ALIGN_RIGHT);
			addEmptyLine(preface, 3);
			
		}catch(Exception e){
		
		}
		return preface;
	}
	
	/**
	 * Uses the Config Imagem2 picture stretched to 520x65 when CheckLogo reports one; otherwise it
	 * uses modFuncoes.picClear encoded as PNG. IOException and BadElementException go to the
	 * caller.
	 */
	public static Paragraph rodape(String parNroCheck) throws IOException, BadElementException{
		Paragraph preface = new Paragraph();
		Image imagem;
		
		Boolean bolImagem = CheckLogo("Select case when Imagem2 is null then 'False' else 'True' End as ImagemOk From Config Where Codigo='" + modFuncoes.CodConfig + "';");
		
		if(bolImagem){
			imagem = CarregarImg("Select Imagem2 from Config Where Codigo='" + modFuncoes.CodConfig + "'", "Imagem2");
			imagem.scaleAbsoluteWidth(520);
			imagem.scaleAbsoluteHeight(65);
		}else{
			Bitmap bmp = modFuncoes.picClear;
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
			imagem = Image.getInstance(stream.toByteArray());
		}
		
		Chunk c = new Chunk(imagem, 1, -24);
		preface.add(c);
		preface.setAlignment(Element.ALIGN_BOTTOM);
		return preface;
	}
	
	/**
	 * Rotates only portrait bitmaps, so a 600x800 source rotated 90 degrees becomes 800x600.
	 * Landscape or square bitmaps are returned as the same object.
	 */
	public static Bitmap rotateImage(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        int Image_Width=src.getWidth();
        int Image_Height=src.getHeight();
        Bitmap bmp = src;
        if (Image_Width < Image_Height) {
                bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                        src.getHeight(), matrix, true);
        }
        return bmp;

	}
	
	/**
	 * Decodes the named blob column from each row, and the last row wins. The bitmap is turned to
	 * landscape, re-encoded as PNG and fit within 103x50 points with its aspect ratio kept. The
	 * method returns null when no row matches. It also returns null on any failure, including a
	 * null blob, because the inner catch handles only SQLException and the outer catch takes the
	 * rest.
	 */
	private static Image CarregarImg(String parQuery, String parColuna){
		Image icone = null;
		Bitmap bmp = null;
		Boolean bolPassou = false;
		
		try{
			try{
				ResultSet rs = Funcoes.CarregarRSitem(parQuery);
		        while (rs.next()){
		        	bmp = BitmapFactory.decodeByteArray(rs.getBytes(parColuna), 0, (rs.getBytes(parColuna)).length);
		        	bolPassou = true;
			    }
		        rs.close();
		    }catch (SQLException e) {
			}
		 
			if(bolPassou){
				bmp = rotateImage(bmp, 90);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				icone = Image.getInstance(stream.toByteArray());
				icone.scaleToFit(103, 50);
			}
		}catch(Exception e){
			
		}
		
		return icone;
	}
	
	
	/**
	 * The query yields the text 'True' or 'False', which getBoolean reads. It uses CarregarRS
	 * rather than CarregarRSitem. No row, or any exception, gives false.
	 */
	private static boolean CheckLogo(String parQuery){
		try{
			boolean bolOk = false;
			ResultSet rs = Funcoes.CarregarRS(parQuery);
	        while (rs.next()){
	        	bolOk = rs.getBoolean("ImagemOk");
		    }
	        rs.close();
	        return bolOk;
		}catch(Exception e){
			boolean bolOk = false;
			return bolOk;
		}
	}
	
	private static void addCheck(Context context, Document document, String CodigoCheck) throws DocumentException, MalformedURLException {
							
		try{
			Paragraph preface = new Paragraph();
			Image imagem;
			
			// Imagem1 is the header picture; when Config has none, the same placeholder bitmap as
			// in rodape is used.
			Boolean bolImagem = CheckLogo("Select case when Imagem1 is null then 'False' else 'True' End as ImagemOk From Config Where Codigo='" + modFuncoes.CodConfig + "';");
			
			if(bolImagem){
				imagem = CarregarImg("Select Imagem1 from Config Where Codigo='" + modFuncoes.CodConfig + "'", "Imagem1");
			}else{
				Bitmap bmp = modFuncoes.picClear;
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				imagem = Image.getInstance(stream.toByteArray());
			}
					
			
			// If the flag is true but CarregarImg returned null, this throws an unchecked
			// exception that this method does not catch, so relCheck returns null.
			imagem.scaleAbsoluteWidth(520);
			imagem.scaleAbsoluteHeight(65);
			addEmptyLine(preface, 2);
			Chunk c = new Chunk(imagem, 1, -24);
			preface.add(c);
			addEmptyLine(preface, 2);
			// Space(5) and Space(40) spread the number, seller and date across one line; a null
			// field prints as "null".
			preface.add(new Paragraph("Nº Check-List: " + CodigoCheck + Space(5)+ "Vendedor(a): " + strVendedor + Space(40) + "Data: " + strData , ROMAN(11)));   
			
			addEmptyLine(preface, 1);
			preface.add(new Paragraph("Dados do Cliente", ROMAN(11)));
			preface.add(new LineSeparator());
			addEmptyLine(preface, 1);
			preface.add(new Paragraph("Nome: " + strCliente + Space(10) + "CPF: " + strCPF + Space(10) + "Fantasia: " + strFantasia + Space(10), ROMAN(10)));   
	
			addEmptyLine(preface, 1);
			preface.add(new Paragraph("Dados do Veículo", ROMAN(11)));
			preface.add(new LineSeparator());
			addEmptyLine(preface, 1);
			preface.add(new Paragraph("Placa: " + strPlaca + Space(10) + "Modelo: " + strModelo + Space(10) + "Cor: " + strCor + Space(10) + "Ano: " + strAno, ROMAN(10)));   
			
			addEmptyLine(preface, 1);
			preface.add(new Paragraph("Fotos", ROMAN(11)));
			preface.add(new LineSeparator());
			addEmptyLine(preface, 1);
				
			
			try{
				String Query1 = "Select Foto1 From TotalCheckList Where Foto1 is Not NULL And " +
						" CodOrdens="+ CodigoCheck + " And CodConfig=" + modFuncoes.CodConfig + ";";
				
				// Each photo has its own try block, so a failure affects only that photo.
				// Horizontal offsets of 1 to 5 points and a -40 vertical offset place the chunks
				// side by side below the heading.
				Chunk foto1 = new Chunk(CarregarImg(Query1, "Foto1"), 1,-40);
				preface.add(foto1);
	
			}catch(Exception e){

			}
			
			try{
				String Query2 = "Select Foto2 From TotalCheckList Where Foto2 is Not NULL And " +
						" CodOrdens="+ CodigoCheck + " And CodConfig=" + modFuncoes.CodConfig + ";";
				
				Chunk foto2 = new Chunk(CarregarImg(Query2, "Foto2"), 2,-40);
				preface.add(foto2);
	
			}catch(Exception e){
	
				
			}
			
			try{
				String Query3 = "Select Foto3 From TotalCheckList Where Foto3 is Not NULL And " +
						" CodOrdens="+ CodigoCheck + " And CodConfig=" + modFuncoes.CodConfig + ";";
				
				Chunk foto3 = new Chunk(CarregarImg(Query3, "Foto3"), 3,-40);
				preface.add(foto3); 
				
			}catch(Exception e){
				
			}
			
			try{
				String Query4 = "Select Foto4 From TotalCheckList Where Foto4 is Not NULL And " +
						" CodOrdens="+ CodigoCheck + " And CodConfig=" + modFuncoes.CodConfig + ";";
				
				Chunk foto4 = new Chunk(CarregarImg(Query4, "Foto4"), 4,-40);
				preface.add(foto4); 
				
			}catch(Exception e){
				
			}
			
			try{
				String Query5 = "Select Foto5 From TotalCheckList Where Foto5 is Not NULL And " +
						" CodOrdens="+ CodigoCheck + " And CodConfig=" + modFuncoes.CodConfig + ";";
				
				Chunk foto5 = new Chunk(CarregarImg(Query5, "Foto5"), 5,-40);
				preface.add(foto5);
				
			}catch(Exception e){
				
			}
			
			// Four blank lines follow the photo row before the check-list heading.
			addEmptyLine(preface, 4);
			preface.add(new Paragraph("Check-List", ROMAN(11)));
			preface.add(new LineSeparator());
			addEmptyLine(preface, 1);
			// The whole header goes in as one paragraph, so the category tables start only after
			// the photos.
			document.add(preface);
			
			createTableLista2(context, document, CodigoCheck);
			
			// The page break after the tables ends the report's last page.
			document.newPage();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
